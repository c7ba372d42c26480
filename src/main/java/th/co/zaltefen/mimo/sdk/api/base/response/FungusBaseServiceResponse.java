package th.co.zaltefen.mimo.sdk.api.base.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.base.constance.FungusCode;
import th.co.zaltefen.mimo.sdk.api.base.constance.StartUpParameter;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.utils.ResponseValidator;

/**
 * BaseServiceResponse
 * <p>
 * Represents a generic response from a service.
 * </p>
 */
public class FungusBaseServiceResponse implements Serializable
{
    /**
     * Developer Message.
     */
    protected String developerMessage;

    /**
     * More info.
     */
    protected String moreInfo;

    /**
     * Result code.
     */
    protected String resultCode;

    /**
     * User Message.
     */
    protected String userMessage;

    /**
     * Constructor.
     */
    public FungusBaseServiceResponse()
    {
        resultCode = "";
        developerMessage = "";
        userMessage = "";
        moreInfo = "";
    }

    /**
     * Constructor.
     * 
     * @param responseJson
     *            json response from api
     */
    public FungusBaseServiceResponse(String responseJson) throws JSONException, FungusException
    {
        resultCode = "";
        developerMessage = "";
        userMessage = "";
        moreInfo = "";

        JSONObject responseObject = null;

        try
        {
            responseObject = new JSONObject(responseJson);
        }
        catch (JSONException e)
        {
            // The parser message is logged before being turned into the SDK's own error code,
            // because the JSONException itself is not passed on.
            Debugger.logE("Parsing response error: " + e.getMessage());
            throw new FungusException(FungusCode.ERROR_CODE_90014);
        }

        // Any FungusException from a missing required key reaches the caller, and the fields read
        // after it keep their "" values.
        resultCode = ResponseValidator.getValueString(responseObject, StartUpParameter.APIGWResonseParameter.RESULT_CODE.getName(), true);
        developerMessage = ResponseValidator.getValueString(responseObject, StartUpParameter.APIGWResonseParameter.DEV_MESSAGE.getName(), true);
        moreInfo = ResponseValidator.getValueString(responseObject, StartUpParameter.APIGWResonseParameter.MORE_INFO.getName(), false);
    }

    /**
     * Gets the developer message.
     * 
     * @return the developer message
     */
    public String getDeveloperMessage()
    {
        return developerMessage;
    }

    /**
     * Gets the more info.
     * 
     * @return the more info
     */
    public String getMoreInfo()
    {
        return moreInfo;
    }

    /**
     * Gets the result code.
     * 
     * @return the result code
     */
    public String getResultCode()
    {
        return resultCode;
    }

    /**
     * Subclasses override this to supply their own name.
     */
    protected String getTag()
    {
        return "FungusBaseServiceResponse";
    }

    /**
     * Gets the user message.
     * 
     * @return the user message
     */
    public String getUserMessage()
    {
        return userMessage;
    }

    @Override
    public String toString()
    {
        return String.format("resultCode: %s\ndeveloperMessage: %s\nmoreInfo: %s\n", getResultCode(), getDeveloperMessage(), getMoreInfo());
    }
}
