/*
 * Base class for concrete API services. It forwards every concrete lifecycle step, URL and
 * connection getter, logging call and JSON helper unchanged to FungusBaseService. It also
 * re-declares ten methods abstract, so each subclass must supply them itself: parameter
 * validation, the four environment-specific ServiceProperties getters, the request data and
 * request header builders, and the three result callbacks for a success body, an error body and a
 * FungusException. Since the overrides add no behavior, editing one here changes behavior only if
 * it stops delegating to super.
 */
package th.co.zaltefen.mimo.sdk.api.base.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import th.co.zaltefen.mimo.sdk.api.base.connection.FungusHttpConnection;
import th.co.zaltefen.mimo.sdk.api.base.data.ApiGwData;
import th.co.zaltefen.mimo.sdk.api.base.data.FungusParameter;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusSessionManager;
import th.co.zaltefen.mimo.sdk.api.base.properties.ServiceProperties;

public abstract class FungusBaseApiService extends FungusBaseService 
{
    public FungusBaseApiService(Activity activity) 
    {
        // An Activity is itself a Context, but this overload still calls the superclass's Activity
        // constructor, so any Activity-specific handling there is kept.
        super(activity);
    }    

    public FungusBaseApiService(Context context) 
    {
        super(context);
    }
    
    /* Life cycle methods */       
    @Override
    public void callFungus()
    {
        // This is pure delegation, so a subclass that overrides callFungus must still call
        // super.callFungus() to keep the superclass behavior.
        super.callFungus();
    }
    
    @Override
    public void setServiceProperties() 
    {
        super.setServiceProperties();
    }

    @Override
    public void fungusValidate() throws FungusException
    {
        super.fungusValidate();
    }
    
    @Override
    public void doConnection()
    {
        super.doConnection();
    }

    @Override
    protected HashMap<String, String> getResponseHeader(String contentType, String[] wwwAuthenticate, String[] setCookie) throws FungusException
    {
        // The content type and the WWW-Authenticate and Set-Cookie arrays are passed through
        // unchanged, and a FungusException from the superclass is not caught here.
        return super.getResponseHeader(contentType, wwwAuthenticate, setCookie);
    }
    
    @Override
    public void validateResponse()
    {
        super.validateResponse();        
    }

    /* Normal methods */
    
    @Override
    public void setCommandId()
    {
        super.setCommandId();
    }   
    
    /**
     * Re-declared abstract, so every concrete service must write its own parameter check even if
     * FungusBaseService has a default. Throwing FungusException rejects the call.
     */
    @Override
    public abstract void validateServiceParams() throws FungusException;
    
    @Override
    public void setSessionManager(FungusSessionManager manager) throws NullPointerException
    {
        // NullPointerException is declared, so passing null may throw from the superclass rather
        // than being ignored here.
        super.setSessionManager(manager);
    }
    
    /**
     * Each of these four getters returns the ServiceProperties for one environment. Because they
     * are abstract here, every concrete service must build all four, even for environments it does
     * not target.
     */
    @Override
    public abstract ServiceProperties getServicePropertiesInternal();
    
    @Override
    public abstract ServiceProperties getServicePropertiesIot();
    
    @Override
    public abstract ServiceProperties getServicePropertiesProduction();
    
    @Override
    public abstract ServiceProperties getServicePropertiesTest();
    
    /* Getter Methods */
    
    @Override
    public String getUrl()
    {
        return super.getUrl();
    }
    
    @Override
    public String getUrlDomain()
    {
        return super.getUrlDomain();
    }
    
    @Override
    public String getUrlPort()
    {
        return super.getUrlPort();
    }
    
    @Override
    public String getUrlPrefix()
    {
        return super.getUrlPrefix();
    }
    
    @Override
    public String getUrlSuffix()
    {
        return super.getUrlSuffix();
    }
    
    @Override
    public String getHttpPrefix()
    {
        return super.getHttpPrefix();
    }
    
    @Override
    public boolean isSsl()
    {
        return super.isSsl();
    }
    
    @Override
    public boolean isCheckInternet()
    {
        return super.isCheckInternet();
    }
    
    @Override
    public boolean isEncrypeMessage()
    {
        return super.isEncrypeMessage();
    }
    
    @Override
    public boolean isPartnerBelbetec()
    {
        return super.isPartnerBelbetec();
    }
    
    @Override
    public ApiGwData getApiGwData()
    {
        return super.getApiGwData();
    }
    
    @Override
    public String getAppEnvironment()
    {
        return super.getAppEnvironment();
    }
    
    @Override
    public String getCommandId()
    {
        return super.getCommandId();
    }
    
    @Override
    public FungusHttpConnection getConnection() throws NullPointerException, FungusException, JSONException
    {
        // None of the three declared exceptions is caught here, so callers must handle
        // NullPointerException, FungusException and JSONException.
        return super.getConnection();
    }
    
    @Override
    public Handler getConnectionHandler()
    {
        return super.getConnectionHandler();
    }
    
    @Override
    public ConnectionProperties getConnectionProperties()
    {
        return super.getConnectionProperties();
    }
    
    @Override
    public IConnectionResponse getConnectionResponse()
    {
        return super.getConnectionResponse();
    }
    
    @Override
    public FungusParameter getFungusParameter()
    {
        return super.getFungusParameter();
    }
    
    @Override
    public String getMessageFormat()
    {
        return super.getMessageFormat();
    }
    
    @Override
    public String getMethodLog(int method)
    {
        // Takes an int method code, the same type as ConnectionProperties.httpMethod.
        return super.getMethodLog(method);
    }
    
    @Override
    public String getPermissionName()
    {
        return super.getPermissionName();
    }
    
    @Override
    public String getSdkVersion()
    {
        return super.getSdkVersion();
    }
    
    @Override
    public String getServiceName()
    {
        return super.getServiceName();
    }
    
    @Override
    public FungusSessionManager getSessionManager()
    {
        return super.getSessionManager();
    }
    
    @Override
    public String getQueryString()
    {
        return super.getQueryString();
    }
    
    /**
     * Each service builds its own request payload, and any JSONException or FungusException goes
     * to whoever called it.
     */
    @Override
    public abstract String getRequestData() throws JSONException, FungusException;
    
    @Override
    public String getRequestBody() throws JSONException, FungusException
    {
        // Unlike getRequestData, this has a shared superclass implementation, yet it declares the
        // same two exceptions.
        return super.getRequestBody();
    }
    
    @Override
    public String getResponseBody() throws FungusException
    {
        return super.getResponseBody();
    } 
    
    /**
     * Each service must supply its own request headers as a name-to-value map, or throw
     * FungusException.
     */
    @Override
    public abstract HashMap<String, String> getRequestHeader() throws FungusException;
    
    @Override    
    public int getResponseHttpStatus() 
    {
        return super.getResponseHttpStatus();
    }
    
    @Override
    public String getResponseJsonHeaders()
    {
        return super.getResponseJsonHeaders();
    }
    
    @Override
    public void writeRequestLog()
    {
        // Logging steps are delegated unchanged, like the lifecycle methods.
        super.writeRequestLog();
    }
    
    @Override
    public void writeResponseLog()
    {
        super.writeResponseLog();
    }
    
    /**
     * Gets the raw success body as a string, which each service parses itself, for instance with
     * the FungusBaseServiceResponse(String) constructor.
     */
    @Override
    public abstract void onSuccessHandler(String response);
    
    /**
     * Gets the raw error body as a string. FungusBaseServiceError(String) can turn it into a
     * result code and messages, and falls back to ERROR_CODE_90014 when the body is not JSON.
     */
    @Override
    public abstract void onErrorHandler(String response);
    
    /**
     * Gets failures raised as a FungusException rather than delivered as a response body.
     */
    @Override
    public abstract void onExceptionHandler(FungusException exception);
    
    @Override
    public Object getIgnoreCase(JSONObject dataObject, String key) throws JSONException 
    {
        // Forwards the key lookup to the superclass and does not catch a JSONException from it.
        return super.getIgnoreCase(dataObject, key);
    }
    
}
