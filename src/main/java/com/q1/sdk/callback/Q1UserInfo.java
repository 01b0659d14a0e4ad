/*
 * Plain holder for a logged-in user, passed to the login and binding callbacks: session, numeric
 * user id, pid, open info and email. The constructor sets the first three; openInfo and email stay
 * null until their setters run. CallbackMgr's login dispatch sets email to an empty string when no
 * email is bound.
 */
package com.q1.sdk.callback;

public class Q1UserInfo {
    private String session;
    private int userId;
    private int pid;
    private String openInfo;
    //邮箱字段
    private String email;

    public Q1UserInfo(String sid,int uid,int pid) {
        this.session = sid;
        this.userId = uid;
        this.pid = pid;
    }

    /**
     * @param emailInfo 设置邮箱信息
     */
    public void setEmailInfo(String emailInfo) {
        this.email = emailInfo;
    }

    /**
     * @return 获取邮箱信息
     */
    public String getEmailInfo(){
        return email;
    }


    public void setSession(String session) {
        this.session = session;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getOpenInfo() {
        return openInfo;
    }

    public void setOpenInfo(String openInfo) {
        this.openInfo = openInfo;
    }

    public String getSession() {
        return session;
    }

    public int getUserId() {
        return userId;
    }

    public int getPid() {
        return pid;
    }
}
