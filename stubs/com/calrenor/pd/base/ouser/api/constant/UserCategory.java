/*
 * Plain stand-in for the account service's party member categories (pd.base.ouser): the category
 * codes a transfer's people carry in their user type, and their titles. Written from its callers
 * in this program.
 */
package com.calrenor.pd.base.ouser.api.constant;

public class UserCategory {

    public enum UserCategoryEnum {
        /** 正式党员 */
        FUL("1");

        private final String value;

        UserCategoryEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum UserCategoryCodeEnum {
        FUL("1", "正式党员"),
        PRE("2", "预备党员");

        private final String value;
        private final String title;

        UserCategoryCodeEnum(String value, String title) {
            this.value = value;
            this.title = title;
        }

        /**
         * The title of the category of that code, or null.
         */
        public static String getTitleByValue(String value) {
            for (UserCategoryCodeEnum category : values()) {
                if (category.value.equals(value)) {
                    return category.title;
                }
            }
            return null;
        }
    }
}
