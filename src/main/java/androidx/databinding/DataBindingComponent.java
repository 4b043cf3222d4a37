package androidx.databinding;

/**
 * The component the data binding compiler generates for an app. Every binding adapter the layouts use
 * is static, so the component has no getters.
 */
public interface DataBindingComponent {
}
