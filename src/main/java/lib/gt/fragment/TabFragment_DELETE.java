/*
 * Support-library Fragment that adds no behaviour: its constructor is empty and onActivityCreated
 * only calls the superclass.
 */
package lib.gt.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class TabFragment_DELETE extends Fragment
{
	public TabFragment_DELETE()
	{
		
	}
	
	@Override
	public void onActivityCreated (Bundle savedInstanceState)
	{
		super.onActivityCreated (savedInstanceState);
	}
}
