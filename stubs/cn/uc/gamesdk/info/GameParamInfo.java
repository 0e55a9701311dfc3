// Stand-in for the UC game SDK, a sign-in and billing service that is not rebuilt here.
package cn.uc.gamesdk.info;

public class GameParamInfo
{
    private int cpId, gameId, serverId;

    @Override
    public String toString()
    {
        return "cpId=" + cpId + ", gameId=" + gameId + ", serverId=" + serverId;
    }

    public void setCpId(int cpId) { this.cpId = cpId; }

    public void setGameId(int gameId) { this.gameId = gameId; }

    public void setServerId(int serverId) { this.serverId = serverId; }

    /** The stand-in has no features to switch. */
    public void setFeatureSwitch(FeatureSwitch featureSwitch) { }
}
