/*
 * Stand-in for the kduck framework's web and service set-up: one plain DefaultService bean,
 * ValueMap beans bound from request parameters, String to Date conversion of request parameters,
 * dates written as "yyyy-MM-dd HH:mm:ss", and failures answered as a JsonObject with code -1.
 */
package com.calrenor.kduck.web.config;

import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.ValueMap;
import com.calrenor.kduck.utils.ConversionUtils;
import com.calrenor.kduck.web.json.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.boot.autoconfigure.jackson.Jackson2ObjectMapperBuilderCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.MethodParameter;
import org.springframework.core.convert.converter.Converter;
import org.springframework.format.FormatterRegistry;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;

@Configuration
public class FrameworkConfiguration implements WebMvcConfigurer {

    @Bean
    @Primary
    public DefaultService defaultService() {
        return new DefaultService();
    }

    @Override
    public void addFormatters(FormatterRegistry registry) {
        registry.addConverter(new Converter<String, Date>() {
            @Override
            public Date convert(String source) {
                return ConversionUtils.toDate(source);
            }
        });
    }

    @Bean
    public Jackson2ObjectMapperBuilderCustomizer dateFormatCustomizer() {
        return builder -> builder.timeZone(TimeZone.getDefault()).simpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Puts the ValueMap resolver ahead of Spring's own, which would hand a Map parameter the model.
     */
    @Bean
    public static BeanPostProcessor valueMapArgumentResolverRegistrar() {
        return new BeanPostProcessor() {
            @Override
            public Object postProcessAfterInitialization(Object bean, String beanName) {
                if (bean instanceof RequestMappingHandlerAdapter) {
                    RequestMappingHandlerAdapter adapter = (RequestMappingHandlerAdapter) bean;
                    List<HandlerMethodArgumentResolver> resolvers = new ArrayList<>();
                    resolvers.add(new ValueMapArgumentResolver());
                    resolvers.addAll(adapter.getArgumentResolvers());
                    adapter.setArgumentResolvers(resolvers);
                }
                return bean;
            }
        };
    }

    /**
     * A ValueMap parameter without @RequestBody gets every request parameter, one value as a
     * String and several as a String array.
     */
    static class ValueMapArgumentResolver implements HandlerMethodArgumentResolver {

        @Override
        public boolean supportsParameter(MethodParameter parameter) {
            return ValueMap.class.isAssignableFrom(parameter.getParameterType())
                    && !parameter.hasParameterAnnotation(RequestBody.class);
        }

        @Override
        public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
                                      NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
            ValueMap valueMap = (ValueMap) BeanUtils.instantiateClass(parameter.getParameterType());
            for (Map.Entry<String, String[]> entry : webRequest.getParameterMap().entrySet()) {
                String[] values = entry.getValue();
                valueMap.put(entry.getKey(), values.length == 1 ? values[0] : values);
            }
            return valueMap;
        }
    }

    @RestControllerAdvice
    static class FailureAdvice {

        private final Log logger = LogFactory.getLog(FailureAdvice.class);

        @ExceptionHandler(Exception.class)
        public JsonObject handle(Exception e) {
            logger.warn("请求处理失败", e);
            String message = e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
            return new JsonObject(null, JsonObject.FAIL.getCode(), message);
        }
    }
}
