/*
 * Pairs user roles and verification states with integer codes stored in a public field on each
 * enum constant.
 */
package com.pelbevan.crmcaller.entity.netbean;

public interface CommonCode
{
    enum UserType {
        ADMIN(1),          //管理员
        PROXY(2),          //代理
        COMPANY(3),        //公司
        USER(4);           //用户

        public int typeCode;

        UserType(int typeCode) {
            this.typeCode = typeCode;
        }

    }
    enum AuthStatus {
        NOT_VERIFY(0),          //未认证
        VERIFY_OK(1);           //已认证

        /**
         * Filled from the constructor's typeCode argument, so NOT_VERIFY holds 0 and VERIFY_OK
         * holds 1.
         */
        public int statusCode;

        AuthStatus(int typeCode) {
            this.statusCode = typeCode;
        }

    }
}
