/*
 * Holds one process-wide set of doctor profile values as static strings: personal details,
 * hospital placement, specialties, illness and doctor identifiers, and image and document
 * references. Every field is public and static, so code that calls a setter or assigns a field
 * directly changes the value seen everywhere else in the process. Each getter returns the current
 * field, which is null until something sets it, and nothing here validates, converts or persists
 * the values.
 */
package com.ixbero.union.tools;

public class DoctorInfo{
	
	/**
	 * Because the fields are public, assigning one directly and calling its setter have the same
	 * effect on the single shared copy.
	 */
	public static String  headerImg;
	public static String  dimensionalcode;

	public static String  name;
	public static String  gender;
	public static String  birthday;
	/**
	 * Flag-like values such as isApprove and isSigned are kept as text, so callers compare strings
	 * themselves.
	 */
	public static String  isApprove;
	public static String  position;
	public static String  hospital;
	public static String  department;
	public static String  mobile;
	public static String  personalSignature;
	public static String  goodAt;
	public static String  academicBackground;
	public static String  oneSections;
	public static String  twoSections;
	public static String  illnessName;
	public static String  illnessID;
	public static String  doctorID;
	
	public static String bookingimg;
	public static String workcard;
	public static String idcard;
	public static String isSigned;
	/**
	 * Stored as text like the other fields; no numeric parsing happens here.
	 */
	public static String sycount;


		/**
		 * Static accessors read and write the one shared copy with no synchronization, so threads
		 * setting and reading fields at once can see values from different updates.
		 */
		public static	String getHeaderImg() {
			return headerImg;
		}
		
		/**
		 * Setters qualify the target with DoctorInfo because the parameter has the same name as
		 * the field; an unqualified assignment would only reassign the parameter.
		 */
		public static void setHeaderImg(String headerImg) {
			DoctorInfo.headerImg = headerImg;
		}
		
		public static	String getDimensionalcode() {
			return dimensionalcode;
		}
		
		public static void setDimensionalcode(String dimensionalcode) {
			DoctorInfo.dimensionalcode = dimensionalcode;
		}
		
		public static	String getName() {
			return name;
		}
		
		public static void setName(String name) {
			DoctorInfo.name = name;
		}
		
		public static	String getGender() {
			return gender;
		}
		
		public static void setGender(String gender) {
			DoctorInfo.gender = gender;
		}
		
		public static	String getBirthday() {
			return birthday;
		}
		
		public static void setBirthday(String birthday) {
			DoctorInfo.birthday = birthday;
		}
		
		public static	String getIsApprove() {
			return isApprove;
		}
		
		public static void setIsApprove(String isApprove) {
			DoctorInfo.isApprove = isApprove;
		}
		
		public static	String getPosition() {
			return position;
		}
		
		public static void setPosition(String position) {
			DoctorInfo.position = position;
		}
		
		public static	String getHospital() {
			return hospital;
		}
		
		public static void setHospital(String hospital) {
			DoctorInfo.hospital = hospital;
		}
		
		public static	String getDepartment() {
			return department;
		}
		
		public static void setDepartment(String department) {
			DoctorInfo.department = department;
		}
		
		public static	String getMobile() {
			return mobile;
		}
		
		public static void setMobile(String mobile) {
			DoctorInfo.mobile = mobile;
		}
		
		public static	String getPersonalSignature() {
			return personalSignature;
		}
		
		public static void setPersonalSignature(String personalSignature) {
			DoctorInfo.personalSignature = personalSignature;
		}
		
		public static	String getGoodAt() {
			return goodAt;
		}
		
		public static void setGoodAt(String goodAt) {
			DoctorInfo.goodAt = goodAt;
		}

		public static	String getAcademicBackground() {
			return academicBackground;
		}
		
		public static void setAcademicBackground(String academicBackground) {
			DoctorInfo.academicBackground = academicBackground;
		}
		
		public static	String getOneSections() {
			return oneSections;
		}
		
		public static void setOneSections(String oneSections) {
			DoctorInfo.oneSections = oneSections;
		}	

		public static	String getTwoSections() {
			return twoSections;
		}
		
		public static void setTwoSections(String twoSections) {
			DoctorInfo.twoSections = twoSections;
		}	
		
		public static	String getIllnessName() {
			return illnessName;
		}
		
		public static void setIllnessName(String illnessName) {
			DoctorInfo.illnessName = illnessName;
		}	
		
		public static	String getIllnessID() {
			return illnessID;
		}
		
		public static void setIllnessID(String illnessID) {
			DoctorInfo.illnessID = illnessID;
		}
		
		public static	String getDoctorID() {
			return doctorID;
		}
		
		public static void setDoctorID(String doctorID) {
			DoctorInfo.doctorID = doctorID;
		}

public static String getBookingimg() {
	return bookingimg;
}

public static void setBookingimg(String bookingimg) {
	DoctorInfo.bookingimg = bookingimg;
}

public static String getWorkcard() {
	return workcard;
}

public static void setWorkcard(String workcard) {
	DoctorInfo.workcard = workcard;
}

public static String getIdcard() {
	return idcard;
}

public static void setIdcard(String idcard) {
	DoctorInfo.idcard = idcard;
}

public static String getIsSigned() {
	return isSigned;
}

public static void setIsSigned(String isSigned) {
	DoctorInfo.isSigned = isSigned;
}



	public static String getSycount() {
		return sycount;
	}

	public static void setSycount(String sycount) {
		DoctorInfo.sycount = sycount;
	}


}
