// Stand-in for the UC game SDK, a sign-in and billing service that is not rebuilt here.
package cn.uc.gamesdk.info;

public class PaymentInfo
{
    private String customInfo, roleId, roleName, grade, transactionNumCP;
    private float amount;

    public void setCustomInfo(String customInfo) { this.customInfo = customInfo; }

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public void setGrade(String grade) { this.grade = grade; }

    public void setAmount(float amount) { this.amount = amount; }

    public void setTransactionNumCP(String transactionNumCP) { this.transactionNumCP = transactionNumCP; }

    @Override
    public String toString()
    {
        return "amount=" + amount + ", customInfo=" + customInfo + ", roleId=" + roleId + ", roleName=" + roleName
                + ", grade=" + grade + ", transactionNumCP=" + transactionNumCP;
    }
}
