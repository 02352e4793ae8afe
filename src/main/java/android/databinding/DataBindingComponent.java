package android.databinding;

/**
 * The app's binding component; a data binding build generates it. No layout uses binding adapters.
 */
public interface DataBindingComponent {
}
