package com.ixbero.union.bean;

//医生谈话时间
public class DoctorTalkTime{

}
