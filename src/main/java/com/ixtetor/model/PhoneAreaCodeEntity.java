/*
 * Holds one dialing area as four strings, the code plus two names and an abbreviation, with a
 * getter and setter for each.
 */
package com.ixtetor.model;

import java.io.Serializable;

/**
 * With no declared serialVersionUID the runtime derives one from the class shape, so changing the
 * fields makes earlier serialized copies fail to load.
 */
public class PhoneAreaCodeEntity implements Serializable {
	private String areaCode;
	private String areaChineseName;
	private String areaEnglishName;
	private String areaAbbreviation;

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String aAreaCode) {
		areaCode = aAreaCode;
	}

	public String getAreaChineseName() {
		return areaChineseName;
	}

	public void setAreaChineseName(String aAreaChineseName) {
		areaChineseName = aAreaChineseName;
	}

	public String getAreaEnglishName() {
		return areaEnglishName;
	}

	public void setAreaEnglishName(String aAreaEnglishName) {
		areaEnglishName = aAreaEnglishName;
	}

	public String getAreaAbbreviation() {
		return areaAbbreviation;
	}

	public void setAreaAbbreviation(String aAreaAbbreviation) {
		areaAbbreviation = aAreaAbbreviation;
	}
}
