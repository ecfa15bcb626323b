package app.donate;

/**
 * 用于表示捐赠状态的类。
 * 包含一个状态码，用于标识捐赠的当前状态。
 */
public class DonateStatus {
    private int status;

    // 构造函数，默认状态为0
    public DonateStatus() {
        this.status = 0;
    }

    // 获取状态码
    public int getStatus() {
        return status;
    }

    // 设置状态码
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DonateStatus{" +
                "status=" + status +
                '}';
    }

    /**
     * Status 0 is the default, and the repository treats 0 as no status from a source.
     */
    public DonateStatus(int status) {
        this.status = status;
    }
}
