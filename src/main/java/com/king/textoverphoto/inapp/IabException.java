/*
 * Checked exception that carries an IabResult. Its message is the result's message, and the
 * constructors taking a response code and text build that IabResult first.
 */
package com.king.textoverphoto.inapp;

public class IabException extends Exception {
	IabResult mResult;

	public IabException(IabResult r) 
	{
		this(r, null);
	}
	public IabException(int response, String message) 
	{
		this(new IabResult(response, message));
	}
	public IabException(IabResult r, Exception cause) 
	{
		super(r.getMessage(), cause);
		mResult = r;
	}
	public IabException(int response, String message, Exception cause) 
	{
		this(new IabResult(response, message), cause);
	}

	public IabResult getResult() 
	{ 
		return mResult; 
	}
}
