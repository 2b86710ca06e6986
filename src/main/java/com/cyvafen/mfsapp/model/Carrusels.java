/*
 * Groups four carousels in slots named Login, Register, SideMenu and SideMenu2; each slot is a
 * separate Carrusel and stays null until set.
 */
package com.cyvafen.mfsapp.model;

public class Carrusels {
	
	private Carrusel Login;
	
	private Carrusel SideMenu;
	
	private Carrusel Register;

	private Carrusel SideMenu2;


	public Carrusel getRegister() {
		return Register;
	}

	public void setRegister(Carrusel register) {
		Register = register;
	}

	public Carrusel getLogin() {
		return Login;
	}

	public void setLogin(Carrusel login) {
		Login = login;
	}

	public Carrusel getSideMenu() {
		return SideMenu;
	}

	public void setSideMenu(Carrusel sideMenu) {
		SideMenu = sideMenu;
	}

	public Carrusel getSideMenu2() {
		return SideMenu2;
	}

	public void setSideMenu2(Carrusel sideMenu2) {
		SideMenu2 = sideMenu2;
	}
	
	

}
