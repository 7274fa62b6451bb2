// Stand-in for AndPermission 1.0.x's @PermissionYes: marks the method that receives the granted permissions
// (a List<String>) for a request code.
package com.yanzhenjie.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionYes {
    int value();
}
