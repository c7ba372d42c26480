package th.co.zaltefen.mimo.sdk.api.base.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import th.co.zaltefen.mimo.sdk.api.base.constance.FungusCode;
import th.co.zaltefen.mimo.sdk.api.base.constance.StartUpParameter;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.utils.ResponseValidator;

/**
 * FungusBaseServiceError
 * <p>
 * Represents a generic failure response from a service.
 * </p>
 */
public class FungusBaseServiceError implements Serializable
{
    /**
     * Developer message.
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
     * User message.
     */
    protected String userMessage;

    /**
     * Constructor.
     * 
     * @param responseJson
     *            the response json
     */
    public FungusBaseServiceError(String responseJson)
    {
        // The fields are set to "" first so that fields the later steps never assign (userMessage
        // is never read from the JSON) stay "" rather than null.
        resultCode = "";
        developerMessage = "";
        userMessage = "";
        moreInfo = "";

        JSONObject responseObject;
        try
        {
            responseObject = new JSONObject(responseJson);
        }
        catch (JSONException e)
        {
            resultCode = FungusCode.ERROR_CODE_90014.getCode();
            developerMessage = FungusCode.ERROR_CODE_90014.getDescription();
            return;
        }

        // The true and false flags mark whether a key is required; MORE_INFO is the only one read
        // with false.
        try
        {
            resultCode = ResponseValidator.getValueString(responseObject, StartUpParameter.APIGWResonseParameter.RESULT_CODE.getName(), true);
            developerMessage = ResponseValidator.getValueString(responseObject, StartUpParameter.APIGWResonseParameter.DEV_MESSAGE.getName(), true);
            moreInfo = ResponseValidator.getValueString(responseObject, StartUpParameter.APIGWResonseParameter.MORE_INFO.getName(), false);
        }
        catch (FungusException e)
        {
            resultCode = e.getCode();
            developerMessage = e.getDeveloperMessage();
            moreInfo = e.getMoreInfo();
        }
    }

    /**
     * Constructor.
     * 
     * @param resultCode
     *            the result code
     * @param developerMessage
     *            the developer message
     * @param userMessage
     *            the user message
     * @param moreInfo
     *            the more info
     */
    public FungusBaseServiceError(String resultCode, String developerMessage, String userMessage, String moreInfo)
    {
        this.resultCode = resultCode;
        this.developerMessage = developerMessage;
        this.userMessage = userMessage;
        this.moreInfo = moreInfo;
    }

    /**
     * Constructor.
     * 
     * @param exception
     *            the exception
     */
    public FungusBaseServiceError(FungusException exception)
    {
        // These blank values are overwritten right away, so what the fields finally hold comes
        // from the exception's getters.
        resultCode = "";
        developerMessage = "";
        userMessage = "";
        moreInfo = "";

        resultCode = exception.getCode();
        developerMessage = exception.getDeveloperMessage();
        userMessage = exception.getUserMessage();
        moreInfo = exception.getMoreInfo();
    }

    /**
     * Copy Constructor.
     * 
     * @param baseServiceError
     *            the base service error
     */
    public FungusBaseServiceError(FungusBaseServiceError baseServiceError)
    {
        resultCode = "";
        developerMessage = "";
        userMessage = "";
        moreInfo = "";

        resultCode = baseServiceError.resultCode;
        developerMessage = baseServiceError.developerMessage;
        userMessage = baseServiceError.userMessage;
        moreInfo = baseServiceError.moreInfo;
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
        return "FungusBaseServiceError";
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

    /**
     * userMessage is left out of this text, and unlike the response class there is no space after
     * "developerMessage:".
     */
    @Override
    public String toString()
    {
        return String.format("resultCode: %s\ndeveloperMessage:%s\nmoreInfo: %s", getResultCode(), getDeveloperMessage(), getMoreInfo());
    }
}
