/*
 * Builds a JSON response whose message is looked up by alert code. The first lookup scans the
 * classpath once and caches code-to-content in a static map that later lookups reuse. Placeholders
 * are then replaced from the params map.
 */
package com.calrenor.pd.dj.common.module.globalmessage.web.json;

import com.calrenor.kduck.web.json.JsonObject;
import com.calrenor.pd.dj.common.module.globalmessage.annotations.AlertDefine;
import com.calrenor.pd.dj.common.module.globalmessage.annotations.AlertModuleGroup;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.ClassUtils;

/**
 * 提示信息返回对象：message 取自 @AlertModuleGroup 类上该编码的 @AlertDefine 内容，${name} 由参数填充
 */
public class AlertJsonObject extends JsonObject {

    private static final String BASE_PACKAGE = "com.calrenor";

    /**
     * Filled lazily by alertContentMap(); null until the first message is built.
     */
    private static Map<Integer, String> alertContentMap;

    public AlertJsonObject(int alertCode, Map<String, ?> params) {
        // Uses JsonObject's FAIL code as the response code.
        this(JsonObject.FAIL.getCode(), alertCode, params);
    }

    public AlertJsonObject(int code, int alertCode) {
        this(code, alertCode, null);
    }

    public AlertJsonObject(int code, int alertCode, Map<String, ?> params) {
        super(null, code, alertMessage(alertCode, params));
    }

    private static String alertMessage(int alertCode, Map<String, ?> params) {
        String content = alertContentMap().get(alertCode);
        if (content == null) {
            // An unknown code falls back to the code itself as text; for example 1001 gives the
            // message "1001".
            return String.valueOf(alertCode);
        }
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Example: content "${name} expired" with name=Tom gives "Tom expired"; a null
                // value gives "null", and unmatched placeholders stay as written.
                content = content.replace("${" + entry.getKey() + "}", String.valueOf(entry.getValue()));
            }
        }
        return content;
    }

    /**
     * Synchronized so that concurrent first calls scan only once; the static field is assigned
     * only after the map is complete.
     */
    private static synchronized Map<Integer, String> alertContentMap() {
        if (alertContentMap == null) {
            Map<Integer, String> contentMap = new HashMap<>();
            ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
            scanner.addIncludeFilter(new AnnotationTypeFilter(AlertModuleGroup.class));
            for (BeanDefinition definition : scanner.findCandidateComponents(BASE_PACKAGE)) {
                Class<?> type = ClassUtils.resolveClassName(definition.getBeanClassName(), AlertJsonObject.class.getClassLoader());
                for (AlertDefine alertDefine : type.getAnnotation(AlertModuleGroup.class).value()) {
                    // When two definitions share a code, the one scanned later wins.
                    contentMap.put(alertDefine.code(), alertDefine.content());
                }
            }
            alertContentMap = contentMap;
        }
        return alertContentMap;
    }
}
