package androidx.databinding;

/**
 * Generated into the app by the data-binding compiler (one getter per class with non-static @BindingAdapter
 * methods); databinding-runtime only references it. Empty here: the app has no instance binding adapters.
 */
public interface DataBindingComponent {}
