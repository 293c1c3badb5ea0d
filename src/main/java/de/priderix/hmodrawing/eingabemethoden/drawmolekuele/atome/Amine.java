/*
 * Defines an Atom subclass whose kind comes from the constructor arguments. It can bond only to
 * atomic number 6, cannot be charged and always counts two pi electrons. Its hx and kxy parameters
 * are fixed and do not depend on bond order.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome;

import android.content.Context;

import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

public class Amine extends Atom{

	
	public Amine(final Context context,int ordnungszahl,String name,PreferenceHelper prefs)
	{
		super(context,prefs);
		super.setAtomSorte(ordnungszahl, name);
	}
	/**
	 * Bonds only to partner 6, and only while getBindigkeit() is below 2. With one existing bond a
	 * carbon is accepted, with two it is refused.
	 */
	@Override
	public boolean isAbleToBond(int ordnungszahl) {
		boolean pi = false;
		switch (ordnungszahl) {
		case 6:
			pi = true;
			break;
		}
		
		if(pi && getBindigkeit() < 2 )
		{
			return true;
		}else{
			return false;
		}
	}

	@Override
	double gethxExperimental() {
		return 1.47;
	}

	@Override
	double gethxTheoretical() {
		return 1.0;
	}

	/**
	 * The bond order is ignored here.
	 */
	@Override
	double getkxyExperimental(int bindungsOrdnung) {
		return 1.3;
	}

	@Override
	double getkxyTheoretical(int bindungsOrdnung) {
		return 0.9;
	}
	
	/**
	 * Every branch returns 2, whatever the value of getBindigkeit().
	 */
	@Override
	public int getPiElektronen()
	{
		if (this.getBindigkeit() == 1)
		{
			return 2;
		}else if(this.getBindigkeit() == 2)
		{
			return 2;
		}else
		{
			return 2;
		}
	}
	@Override
	public boolean isAbleToCharge()
	{
		return false;
	}
}
