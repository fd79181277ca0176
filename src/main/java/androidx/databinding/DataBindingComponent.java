package androidx.databinding;

/**
 * The component interface a Gradle build generates per app. Every binding adapter of this app is
 * static (app.binding.*, app.ui.binding.*), so the binding classes never reach an adapter through
 * the component and it declares no getters; it is only passed along (always the default, null).
 */
public interface DataBindingComponent {
}
