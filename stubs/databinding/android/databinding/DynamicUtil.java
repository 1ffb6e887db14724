package android.databinding;

/**
 * Stands in for the data binding compiler's generated DynamicUtil.
 */
public class DynamicUtil {
    public static boolean safeUnbox(Boolean boxed) {
        return boxed == null ? false : boxed;
    }
}
