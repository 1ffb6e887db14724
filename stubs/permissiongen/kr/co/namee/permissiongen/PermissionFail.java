// Stand-in for PermissionGen (kr.co.namee.permissiongen), not served: asks Android for the
// permissions and calls the methods annotated for the request code with the outcome.
package kr.co.namee.permissiongen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionFail {
    int requestCode();
}
