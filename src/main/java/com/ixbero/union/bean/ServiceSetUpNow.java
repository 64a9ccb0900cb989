/*
 * Groups four service settings, PrivateDoctors, ServicePhone, ImageAndText and PlusService, into
 * one object; the no-argument constructor leaves all four null and the four-argument one stores
 * the given references.
 */
package com.ixbero.union.bean;

import com.ixbero.union.entity.ImageAndText;
import com.ixbero.union.entity.PlusService;
import com.ixbero.union.entity.PrivateDoctors;
import com.ixbero.union.entity.ServicePhone;

public class ServiceSetUpNow{
	
	/**
	 * Each field shares its name with its type, so inside this class a bare PrivateDoctors or
	 * ServicePhone in an expression means the field; the accessors expose ImageAndText as Graphic
	 * and PlusService as Plussign.
	 */
	PrivateDoctors PrivateDoctors;
	
	ServicePhone ServicePhone;
	
	ImageAndText Graphic;
	
	PlusService Plussign;
	
	public ServiceSetUpNow() {
		super();
	}

	public  ServiceSetUpNow(PrivateDoctors privateDoctors,
			ServicePhone servicePhone, ImageAndText graphic,
			PlusService plussign) {
		super();
		PrivateDoctors = privateDoctors;
		ServicePhone = servicePhone;
		Graphic = graphic;
		Plussign = plussign;
	}



	public PrivateDoctors getPrivateDoctors() {
		return PrivateDoctors;
	}

	public void setPrivateDoctors(PrivateDoctors privateDoctors) {
		PrivateDoctors = privateDoctors;
	}

	public ServicePhone getServicePhone() {
		return ServicePhone;
	}

	public void setServicePhone(ServicePhone servicePhone) {
		ServicePhone = servicePhone;
	}

	public ImageAndText getGraphic() {
		return Graphic;
	}

	public void setGraphic(ImageAndText graphic) {
		Graphic = graphic;
	}

	public PlusService getPlussign() {
		return Plussign;
	}

	public void setPlussign(PlusService plussign) {
		Plussign = plussign;
	}
	
	
}
