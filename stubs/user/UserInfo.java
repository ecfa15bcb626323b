// Stand-in for the union (game-pay) SDK's signed-in user (user.UserInfo): a plain value holder.
package user;

public class UserInfo {
    private final String openId;
    private final String token;
    private final String userName;
    private final String nickname;

    public UserInfo(String openId, String token, String userName, String nickname) {
        this.openId = openId;
        this.token = token;
        this.userName = userName;
        this.nickname = nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }
}
