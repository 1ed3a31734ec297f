package androidx.databinding;

/**
 * Written by the data-binding build step into every app that uses data binding; the runtime and
 * the app's mapper refer to it. No instance binding adapters here, so it has no getters.
 */
public interface DataBindingComponent {
}
