package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Serialized model of one other answer to a question, carrying its text and a hidden flag; both
 * fields use the same key names as their aliases.
 */
public class QNAOtherAnswersItem{

	@Expose
	@SerializedName("content")
	private String content;

	@Expose
	@SerializedName("hidden")
	private boolean hidden;

	/**
	 * 回覆內容
	 * @return String
	 */
	public String getContent(){
		return content;
	}

	/**
	 * 隱藏回覆
	 * Whether the answer is hidden.
	 * @return boolean
	 */
	public boolean getHidden(){
		return hidden;
	}

	/**
	 * 回覆內容
	 * @param content String
	 */
  public void setContent(String content){
		this.content = content;
	}

	/**
	 * 隱藏回覆
	 * Whether the answer is hidden.
	 * @param hidden boolean
	 */
  public void setHidden(boolean hidden){
		this.hidden = hidden;
	}

	/**
	 * The boolean is printed inside quotes like the text field, so a log shows hidden = 'true'
	 * rather than a bare value.
	 */
	@Override
 	public String toString(){
		return 
			"QNAOtherAnswersItem{" + 
			"content = '" + content + '\'' + 
			",hidden = '" + hidden + '\'' + 
			"}";
		}
}
