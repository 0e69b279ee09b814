/*
 * Marks a class whose AlertDefine entries AlertJsonObject collects by classpath scan under
 * com.calrenor, hence the runtime retention.
 */
package com.calrenor.pd.dj.common.module.globalmessage.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 一个模块的提示信息定义，AlertJsonObject 按编码查找其内容
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AlertModuleGroup {

    AlertDefine[] value();
}
