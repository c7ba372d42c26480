/*
 * Process-wide, lazily created holder that caches the SDK configuration and the stored ApiGwData,
 * ClientData and LoginSession. Each getter loads its value through FungusDataManager on first use
 * and returns the same cached object afterwards, so changes made by callers stay in memory until
 * they are saved explicitly. setContext, and setSecondConfigPath if needed, must be called before
 * the first getter, because the loads use the stored context and path. Both setters return this
 * for chaining.
 */
package th.co.zaltefen.mimo.sdk.api.base.manager;

import android.content.Context;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.base.data.ApiGwData;
import th.co.zaltefen.mimo.sdk.api.base.data.ClientData;
import th.co.zaltefen.mimo.sdk.api.base.data.FungusParameter;
import th.co.zaltefen.mimo.sdk.api.base.data.LoginSession;

public class FungusSessionManager 
{
	private static FungusSessionManager instance;
	private Context context;
	private String secondConfigPath;
	private ApiGwData apiGwData;
	private ClientData clientData;
	private LoginSession loginSession;
	private FungusParameter fungusParameter;
	
	public static FungusSessionManager getInstance()
	{
		if (FungusSessionManager.instance == null) 
		{
			FungusSessionManager.instance = new FungusSessionManager();
		}
		
		return FungusSessionManager.instance;
	}
	
	public void clearInstance()
	{
		// Only the static reference is dropped. The next getInstance creates a fresh manager with
		// no context, so setContext must be called again.
		FungusSessionManager.instance = null;
	}
	
	public void clearLoginSession()
	{
		// The stored user data is untouched, so the next getLoginSession reloads it from
		// preferences.
		this.loginSession = null;
	}
	
	public ApiGwData getApiGwData()
	{
		if (this.apiGwData == null) 
		{
			this.apiGwData = FungusDataManager.loadApiGwData(this.context);
		}
		return this.apiGwData;
	}
	
	public ClientData getClientData()
	{
		if (this.clientData == null) 
		{
			this.clientData = FungusDataManager.loadClientData(this.context);
		}
		return this.clientData;
	}
	
	public FungusParameter getFungusParameter() 
	{
		if (this.fungusParameter==null) 
		{
			// A null path is mapped to "", because FungusDataManager calls isEmpty() on it.
			// Setting the path after this first load has no effect on the cached parameter.
			this.fungusParameter = FungusDataManager.getFungusParameter(this.context,(this.secondConfigPath==null?"":this.secondConfigPath));
			Debugger.log("Load Fungus Properties\n"+this.fungusParameter.toString());
		}
		return this.fungusParameter;
	}
	
	public LoginSession getLoginSession()
	{
		if (this.loginSession == null) 
		{
			this.loginSession = FungusDataManager.loadUserData(this.context);
		}
		
		return this.loginSession;
	}
	
	public FungusSessionManager setContext(final Context context) 
	{
		this.context = context;
		return this;
	}
	
	public void setInstance(FungusSessionManager fungusSessionManager)
	{
		FungusSessionManager.instance = fungusSessionManager;
	}
	
	public void setLoginSession(LoginSession loginSession)
	{
		this.loginSession = loginSession;
	}
	
	public FungusSessionManager setSecondConfigPath(final String secondConfigPath)
	{
		this.secondConfigPath = secondConfigPath;
		return this;
	}
}
