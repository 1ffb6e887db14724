package android.databinding;

/**
 * Stands in for the data binding compiler's generated DataBindingComponent: the app declares no
 * binding adapter instances, so it has no members.
 */
public interface DataBindingComponent {
}
