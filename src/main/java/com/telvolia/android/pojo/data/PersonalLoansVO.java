/*
 * Adds nothing to ViewPagerItem except the module name "PersonalLoans".
 */
package com.telvolia.android.pojo.data;

import com.telvolia.android.pojo.ViewPagerItem;

public class PersonalLoansVO extends ViewPagerItem {
	
	private static final long serialVersionUID = 4901087198538955231L;
	
	@Override
    public String getModuleName(){
    	return "PersonalLoans";
    }
}
