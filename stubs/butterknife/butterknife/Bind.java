/*
 * Stand-in: butterknife 7.x's @Bind, beside butterknife 8.8.1 from Maven (this app's older
 * screens were written against 7.x; their X$$ViewBinder classes are in the sources).
 */
package butterknife;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.RetentionPolicy.CLASS;

@Retention(CLASS) @Target(FIELD)
public @interface Bind {
  int[] value();
}
