package com.calrenor.pd.dj.common.module.globalmessage.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 提示信息定义：编码、名称和内容，内容中的 ${name} 由参数填充
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface AlertDefine {

    /** 提示编码 */
    int code();

    /** 提示名称 */
    String name();

    /** 提示内容 */
    String content();
}
