// Part of the API server stand-in (see StubServer): sign-in, captchas and password reset.
package com.zenvomex.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;

class LoginRoutes {
    static void register(Map<String, StubServer.Route> routes) {
        routes.put("login/sendCaptcha", p -> {
            String phone = StubServer.required(p, "phone");
            String type = StubServer.required(p, "type");
            StubServer.userByPhone(phone);
            StubServer.issueCaptcha(phone, type);
            return null;
        });
        routes.put("login/checkCaptcha", p -> {
            StubServer.checkCaptcha(StubServer.required(p, "phone"), StubServer.required(p, "type"),
                    StubServer.required(p, "captcha"), false);
            return null;
        });
        routes.put("login/resetPassword", p -> {
            String phone = StubServer.required(p, "phone");
            String captcha = StubServer.required(p, "captcha");
            String password = StubServer.required(p, "password");
            if (!password.equals(StubServer.required(p, "passwordAgain"))) {
                throw new StubServer.Fail("1006", "两次密码不一致");
            }
            JSONObject user = StubServer.userByPhone(phone);
            StubServer.checkCaptcha(phone, "2", captcha, true);
            user.put("password", password);
            return null;
        });
        routes.put("login/loginByPassword", p -> {
            JSONObject user = StubServer.userByPhone(StubServer.required(p, "phone"));
            if (!user.getString("password").equals(StubServer.required(p, "password"))) {
                throw new StubServer.Fail("1003", "密码错误");
            }
            return session(user);
        });
        routes.put("login/loginByCaptcha", p -> {
            String phone = StubServer.required(p, "phone");
            JSONObject user = StubServer.userByPhone(phone);
            StubServer.checkCaptcha(phone, "1", StubServer.required(p, "captcha"), true);
            return session(user);
        });
    }

    private static JSONObject session(JSONObject user) {
        JSONObject data = new JSONObject(true);
        data.put("token", UUID.randomUUID().toString());
        data.put("userId", user.getString("userId"));
        data.put("userName", user.getString("userName"));
        data.put("branchId", user.getString("branchId"));
        return data;
    }
}
