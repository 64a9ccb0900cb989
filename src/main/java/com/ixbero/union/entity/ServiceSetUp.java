/*
 * Groups the four service configurations into one object: private doctors, phone service,
 * image-and-text and plus service. It also carries a doctor ID and a user ID. Each part is held by
 * reference and can be swapped through its setter.
 */
package com.ixbero.union.entity;

public class ServiceSetUp {
	/**
	 * Fields are package-private and each is named after its own type. In declarations the name
	 * means the class, while in expressions inside this class it refers to the field.
	 */
	PrivateDoctors PrivateDoctors;
	ServicePhone ServicePhone;	
	ImageAndText Graphic;
	PlusService Plussign;
	String DoctorID;
	String UserID;
	
	
	public ServiceSetUp() {
		super();
	}
	
	/**
	 * Fills the four service parts but leaves DoctorID and UserID null.
	 */
	public ServiceSetUp(com.ixbero.union.entity.PrivateDoctors privateDoctors,
			com.ixbero.union.entity.ServicePhone servicePhone, ImageAndText graphic, PlusService plussign) {
		super();
		PrivateDoctors = privateDoctors;
		ServicePhone = servicePhone;
		Graphic = graphic;
		Plussign = plussign;
	}
	
	/**
	 * Sets the two IDs and all four service parts. Each object is stored as passed, including
	 * null.
	 */
	public ServiceSetUp(String doctorID, String userID, PrivateDoctors privateDoctors, ServicePhone servicePhone, ImageAndText graphic,
			PlusService plussign) {
		super();
		DoctorID = doctorID;
		UserID = userID;
		PrivateDoctors = privateDoctors;
		ServicePhone = servicePhone;
		Graphic = graphic;
		Plussign = plussign;
	}
	public String getDoctorID() {
		return DoctorID;
	}
	public void setDoctorID(String doctorID) {
		DoctorID = doctorID;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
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
