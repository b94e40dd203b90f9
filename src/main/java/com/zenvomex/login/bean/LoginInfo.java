/*
 * Holds the login reply as four strings, each null until its setter runs; nothing here stores the
 * token or applies it to later requests.
 */
package com.zenvomex.login.bean;

/**
 * 登录结果
 */
public class LoginInfo {
    private String token;
    private String userId;
    private String userName;
    private String branchId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }
}
