/*
 * Checked exception that carries an error code, a developer message, a user-facing message and
 * extra info, alongside the usual message and cause. Constructors that are not given these strings
 * set them to empty strings, so the getters return "" rather than null unless a caller passes null
 * explicitly. The FungusCode constructors copy that code's code and description into code and
 * developerMessage, and use the description as the exception message. getFungusCode substitutes
 * ERROR_CODE_90099 when no FungusCode was supplied.
 */
package th.co.zaltefen.mimo.sdk.api.base.exception;

import th.co.zaltefen.mimo.sdk.api.base.constance.FungusCode;

public class FungusException extends Exception 
{
    private String 				code;
    private String 				developerMessage;
    private String 				userMessage;
    private String 				moreInfo;
    private FungusCode 			fungusCode;
    
	public FungusException() {
		super();
		this.code = "";
		this.developerMessage = "";
		this.userMessage = "";
		this.moreInfo = "";
	}
    
	public FungusException(final String message) {
		super(message);
		this.code = "";
		this.developerMessage = "";
		this.userMessage = "";
		this.moreInfo = "";
	}
	
	public FungusException(final String code,final String developerMessage,final String userMessage,final String moreInfo) {
		// The developer message also becomes the Throwable message, so getMessage() returns the
		// same text as getDeveloperMessage().
		super(developerMessage);
		this.code = code;
		this.developerMessage = developerMessage;
		this.userMessage = userMessage;
		this.moreInfo = moreInfo;
	}
    
	public FungusException(final String message, final Throwable cause) {
		super(message, cause);
		this.code = "";
		this.developerMessage = "";
		this.userMessage = "";
		this.moreInfo = "";
	}
	
	public FungusException(final Throwable cause) {
		super(cause);
		this.code = "";
		this.developerMessage = "";
		this.userMessage = "";
		this.moreInfo = "";
	}
	
	public FungusException(final FungusCode fungusCode) {
		// fungusCode must not be null, because its description is read before any field is
		// assigned.
		super(fungusCode.getDescription());
		this.code = "";
		this.developerMessage = "";
		this.userMessage = "";
		this.moreInfo = "";
		
		// userMessage and moreInfo keep the empty strings set above, since this constructor
		// receives neither.
		this.fungusCode = fungusCode;
		this.code = fungusCode.getCode();
		this.developerMessage = fungusCode.getDescription();
	}
	
	public FungusException(final FungusCode fungusCode,final String userMessage,final String moreInfo) {
		super(fungusCode.getDescription());
		this.code = "";
		this.developerMessage = "";
		this.userMessage = "";
		this.moreInfo = "";
		
		// Unlike the single-argument form, the caller-supplied userMessage and moreInfo then
		// replace the empty defaults.
		this.fungusCode = fungusCode;
		this.code = fungusCode.getCode();
		this.developerMessage = fungusCode.getDescription();
		
		this.userMessage = userMessage;
		this.moreInfo = moreInfo;
	}

	/**
	 * @return code:String.
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return developerMessage:String.
	 */
	public String getDeveloperMessage() {
		return developerMessage;
	}
	
	/**
	 * @return fungusCode:FungusCode, ERROR_CODE_90099 when none was given.
	 */
	public FungusCode getFungusCode() {
		return (this.fungusCode==null?FungusCode.ERROR_CODE_90099:this.fungusCode);
	}
	
	
	/**
	 * @return moreInfo:String.
	 */
	public String getMoreInfo() {
		return moreInfo;
	}
	
	/**
	 * 
	 * @return userMessage:String.
	 */
	public String getUserMessage() {
		return userMessage;
	}
	 
}
