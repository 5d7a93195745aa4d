/*
 * Frontend built with super(false) whose close operation only calls closeCurrentDesignSpaces.
 */
package nddv.gui;

/**
 * Frontend without a splash screen whose close operation only closes the current design spaces
 */
public class ATSVNoSplashScreenNoCloseOperation extends ATSVFrontend {

	public ATSVNoSplashScreenNoCloseOperation(){
		super(false);
	}

	@Override
	public void frontendCloseOperation(){
		this.closeCurrentDesignSpaces();
	}
}
