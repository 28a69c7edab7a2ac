/*
 * Reuses DecryptJsonConverter's decrypt and fallback flow and changes only which codes bypass the
 * exception path.
 */
package com.symebex.carpool.callback;

import java.lang.reflect.Type;

/**
 * 支付校验用：30008（支付密码错误）、30010（错误次数达上限）同 0 一样连同 data 交给 onSuccess，其余同 ResponseConverter
 */
public class ResponseConverter2<T> extends DecryptJsonConverter<T> {

    public ResponseConverter2(Type resolvedType) {
        super(resolvedType);
    }

    public ResponseConverter2(Class<T> rawClass) {
        super(rawClass);
    }

    @Override
    protected boolean passes(int code) {
        // 20002 no longer passes here, so it falls back to ResponseConverter's handling.
        return code == 30008 || code == 30010;
    }
}
