/*
 * Holds one outlet record mapped to and from JSON by Gson, and carries it between Android
 * components through a Parcel. Gson fills the fields through their @SerializedName keys. Callers
 * read or change them through plain getters and setters that neither check nor convert values.
 * Android rebuilds a copy through CREATOR, which calls the protected constructor; that constructor
 * must read the String fields in exactly the order writeToParcel writes them, because a Parcel
 * stores values by position and not by name. Nearly every value, including coordinates, dates and
 * amounts, is kept as text, so parsing is left to the code that uses it.
 */
package com.solmevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implements Parcelable so an instance can be placed in an Intent extra or a Bundle; only the
 * fields written in writeToParcel survive that trip.
 */
public class OutletDetails implements Parcelable {

    @SerializedName("fld_outlet_id")
    @Expose
    private String fldOutletId;
    @SerializedName("fld_business_center_id")
    @Expose
    private String fldBusinessCenterId;
    @SerializedName("fld_employee_id")
    @Expose
    private String fldEmployeeId;
    @SerializedName("fld_code")
    @Expose
    private String fldCode;
    @SerializedName("fld_outlet_name")
    @Expose
    private String fldOutletName;
    @SerializedName("fld_outlet_password")
    @Expose
    private String fldOutletPassword;
    @SerializedName("fld_outlet_address")
    @Expose
    private String fldOutletAddress;
    @SerializedName("fld_outlet_person")
    @Expose
    private String fldOutletPerson;
    @SerializedName("fld_outletper_phone")
    @Expose
    private String fldOutletperPhone;
    /**
     * Typed Object, so Gson stores whatever JSON value arrives: a JSON string becomes a String, a
     * number a Double, a nested object a LinkedTreeMap, and null stays null. This field and
     * fldManagerMobileNo are neither written to nor read from the Parcel, so an instance rebuilt
     * through CREATOR has both set to null.
     */
    @SerializedName("fld_manager_name")
    @Expose
    private Object fldManagerName;
    /**
     * Uses the same Object typing as the manager name, so callers must check the runtime type. For
     * example, a JSON number 12345 arrives as the Double 12345.0, and calling toString on it gives
     * "12345.0" rather than "12345".
     */
    @SerializedName("fld_manager_mobile_no")
    @Expose
    private Object fldManagerMobileNo;
    /**
     * Identity and tax numbers are held as text exactly as the JSON supplies them; no format or
     * length check happens anywhere in this class.
     */
    @SerializedName("fld_adhaar_no")
    @Expose
    private String fldAdhaarNo;
    @SerializedName("fld_pan_no")
    @Expose
    private String fldPanNo;
    /**
     * Birth, anniversary, follow-up and licence end dates are plain strings in whatever format the
     * JSON carries. Comparing them needs parsing with a known pattern, since string order matches
     * date order only for layouts such as yyyy-MM-dd.
     */
    @SerializedName("fld_dob")
    @Expose
    private String fldDob;
    @SerializedName("fld_anniversary_date")
    @Expose
    private String fldAnniversaryDate;
    @SerializedName("fld_company_details")
    @Expose
    private String fldCompanyDetails;
    /**
     * Turnover and established year are strings too, so any arithmetic or year comparison needs a
     * parse step first.
     */
    @SerializedName("fld_turn_over")
    @Expose
    private String fldTurnOver;
    @SerializedName("fld_established_year")
    @Expose
    private String fldEstablishedYear;
    @SerializedName("fld_accountant_name")
    @Expose
    private String fldAccountantName;
    @SerializedName("fld_accountant_email")
    @Expose
    private String fldAccountantEmail;
    @SerializedName("fld_firm_type")
    @Expose
    private String fldFirmType;
    @SerializedName("fld_outletper_mobile")
    @Expose
    private String fldOutletperMobile;
    @SerializedName("fld_visit_type")
    @Expose
    private String fldVisitType;
    @SerializedName("fld_followup_date")
    @Expose
    private String fldFollowupDate;
    @SerializedName("fld_followup_type")
    @Expose
    private String fldFollowupType;
    @SerializedName("fld_outlet_type")
    @Expose
    private String fldOutletType;
    @SerializedName("fld_outlet_mobile")
    @Expose
    private String fldOutletMobile;
    @SerializedName("fld_fertilizer_licence")
    @Expose
    private String fldFertilizerLicence;
    @SerializedName("fld_ferti_license_end_date")
    @Expose
    private String fldFertiLicenseEndDate;
    @SerializedName("fld_pesticides_licence")
    @Expose
    private String fldPesticidesLicence;
    @SerializedName("fld_seed_licence")
    @Expose
    private String fldSeedLicence;
    /**
     * The credit amount is kept as text, so arithmetic needs parsing first. For example, new
     * BigDecimal("2500.50") yields 2500.50, while a null field makes that constructor throw
     * NullPointerException.
     */
    @SerializedName("fld_credit_limit")
    @Expose
    private String fldCreditLimit;
    @SerializedName("fld_gst_no")
    @Expose
    private String fldGstNo;
    @SerializedName("fld_branch_id")
    @Expose
    private String fldBranchId;
    @SerializedName("fld_outletper_email")
    @Expose
    private String fldOutletperEmail;
    @SerializedName("fld_remark")
    @Expose
    private String fldRemark;
    @SerializedName("fld_remark_id")
    @Expose
    private String fldRemarkId;
    /**
     * Coordinates are Strings, so distance or map code must parse them first. For example,
     * Double.parseDouble("18.5204") gives 18.5204, while a null field makes parseDouble throw
     * NullPointerException before any location work starts.
     */
    @SerializedName("fld_latitude")
    @Expose
    private String fldLatitude;
    @SerializedName("fld_longitude")
    @Expose
    private String fldLongitude;
    @SerializedName("fld_geo_address")
    @Expose
    private String fldGeoAddress;
    @SerializedName("fld_outlet_state")
    @Expose
    private String fldOutletState;
    @SerializedName("fld_outlet_district")
    @Expose
    private String fldOutletDistrict;
    @SerializedName("fld_outlet_taluka")
    @Expose
    private String fldOutletTaluka;
    @SerializedName("fld_outlet_city")
    @Expose
    private String fldOutletCity;
    @SerializedName("fld_mobile_info")
    @Expose
    private String fldMobileInfo;
    /**
     * The daily collection figure is text like the other quantities; summing values across outlets
     * requires parsing each one.
     */
    @SerializedName("fld_daily_milk_collection")
    @Expose
    private String fldDailyMilkCollection;
    @SerializedName("fld_fcm_id")
    @Expose
    private String fldFcmId;
    @SerializedName("fld_mobile_imei")
    @Expose
    private String fldMobileImei;
    @SerializedName("fld_status")
    @Expose
    private String fldStatus;
    @SerializedName("fld_registration_type")
    @Expose
    private String fldRegistrationType;
    @SerializedName("fld_dealer_type")
    @Expose
    private String fldDealerType;
    @SerializedName("fld_outlet_signature")
    @Expose
    private String fldOutletSignature;
    @SerializedName("fld_created_by")
    @Expose
    private String fldCreatedBy;
    @SerializedName("fld_created_date")
    @Expose
    private String fldCreatedDate;
    @SerializedName("fld_updated_by")
    @Expose
    private String fldUpdatedBy;
    @SerializedName("fld_updated_date")
    @Expose
    private String fldUpdatedDate;
    @SerializedName("fld_system_date")
    @Expose
    private String fldSystemDate;
    /**
     * The deletion flag arrives as text, so any test against it is a string comparison. The
     * expected values come from the JSON source, not from this class.
     */
    @SerializedName("fld_isdeleted")
    @Expose
    private String fldIsdeleted;
    @SerializedName("fld_dist_name")
    @Expose
    private String fldDistName;
    @SerializedName("fld_name")
    @Expose
    private String fldName;
    /**
     * Unlike the fld_ keys, this key and outletDistance use camelCase JSON names and must match
     * the payload in exactly that form. The radius is a String, so it needs parsing before it can
     * be compared with a distance.
     */
    @SerializedName("definedRadius")
    @Expose
    private String definedRadius;



    /**
     * These accessors sit above the field they serve. Member order has no effect on the Gson
     * mapping or on the parcel, where this value is written last.
     */
    public String getOutletDistance() {
        return outletDistance;
    }

    public void setOutletDistance(String outletDistance) {
        this.outletDistance = outletDistance;
    }

    /**
     * Filled either by Gson from the "outletDistance" key or later through setOutletDistance; it
     * is the final value in both the parcel write sequence and the read sequence.
     */
    @SerializedName("outletDistance")
    @Expose
    private String outletDistance;

    /**
     * Each getter returns the stored reference and each setter stores its argument unchecked, so
     * null is accepted and later read back as null.
     */
    public String getFldOutletId() {
        return fldOutletId;
    }

    public void setFldOutletId(String fldOutletId) {
        this.fldOutletId = fldOutletId;
    }

    public String getFldBusinessCenterId() {
        return fldBusinessCenterId;
    }

    public void setFldBusinessCenterId(String fldBusinessCenterId) {
        this.fldBusinessCenterId = fldBusinessCenterId;
    }

    public String getFldEmployeeId() {
        return fldEmployeeId;
    }

    public void setFldEmployeeId(String fldEmployeeId) {
        this.fldEmployeeId = fldEmployeeId;
    }

    public String getFldCode() {
        return fldCode;
    }

    public void setFldCode(String fldCode) {
        this.fldCode = fldCode;
    }

    public String getFldOutletName() {
        return fldOutletName;
    }

    public void setFldOutletName(String fldOutletName) {
        this.fldOutletName = fldOutletName;
    }

    public String getFldOutletPassword() {
        return fldOutletPassword;
    }

    public void setFldOutletPassword(String fldOutletPassword) {
        this.fldOutletPassword = fldOutletPassword;
    }

    public String getFldOutletAddress() {
        return fldOutletAddress;
    }

    public void setFldOutletAddress(String fldOutletAddress) {
        this.fldOutletAddress = fldOutletAddress;
    }

    public String getFldOutletPerson() {
        return fldOutletPerson;
    }

    public void setFldOutletPerson(String fldOutletPerson) {
        this.fldOutletPerson = fldOutletPerson;
    }

    public String getFldOutletperPhone() {
        return fldOutletperPhone;
    }

    public void setFldOutletperPhone(String fldOutletperPhone) {
        this.fldOutletperPhone = fldOutletperPhone;
    }

    /**
     * Returns the raw value Gson produced; the field comment lists the runtime types it can hold.
     */
    public Object getFldManagerName() {
        return fldManagerName;
    }

    public void setFldManagerName(Object fldManagerName) {
        this.fldManagerName = fldManagerName;
    }

    public Object getFldManagerMobileNo() {
        return fldManagerMobileNo;
    }

    public void setFldManagerMobileNo(Object fldManagerMobileNo) {
        this.fldManagerMobileNo = fldManagerMobileNo;
    }

    public String getFldAdhaarNo() {
        return fldAdhaarNo;
    }

    public void setFldAdhaarNo(String fldAdhaarNo) {
        this.fldAdhaarNo = fldAdhaarNo;
    }

    public String getFldPanNo() {
        return fldPanNo;
    }

    public void setFldPanNo(String fldPanNo) {
        this.fldPanNo = fldPanNo;
    }

    public String getFldDob() {
        return fldDob;
    }

    public void setFldDob(String fldDob) {
        this.fldDob = fldDob;
    }

    public String getFldAnniversaryDate() {
        return fldAnniversaryDate;
    }

    public void setFldAnniversaryDate(String fldAnniversaryDate) {
        this.fldAnniversaryDate = fldAnniversaryDate;
    }

    public String getFldCompanyDetails() {
        return fldCompanyDetails;
    }

    public void setFldCompanyDetails(String fldCompanyDetails) {
        this.fldCompanyDetails = fldCompanyDetails;
    }

    public String getFldTurnOver() {
        return fldTurnOver;
    }

    public void setFldTurnOver(String fldTurnOver) {
        this.fldTurnOver = fldTurnOver;
    }

    public String getFldEstablishedYear() {
        return fldEstablishedYear;
    }

    public void setFldEstablishedYear(String fldEstablishedYear) {
        this.fldEstablishedYear = fldEstablishedYear;
    }

    public String getFldAccountantName() {
        return fldAccountantName;
    }

    public void setFldAccountantName(String fldAccountantName) {
        this.fldAccountantName = fldAccountantName;
    }

    public String getFldAccountantEmail() {
        return fldAccountantEmail;
    }

    public void setFldAccountantEmail(String fldAccountantEmail) {
        this.fldAccountantEmail = fldAccountantEmail;
    }

    public String getFldFirmType() {
        return fldFirmType;
    }

    public void setFldFirmType(String fldFirmType) {
        this.fldFirmType = fldFirmType;
    }

    public String getFldOutletperMobile() {
        return fldOutletperMobile;
    }

    public void setFldOutletperMobile(String fldOutletperMobile) {
        this.fldOutletperMobile = fldOutletperMobile;
    }

    public String getFldVisitType() {
        return fldVisitType;
    }

    public void setFldVisitType(String fldVisitType) {
        this.fldVisitType = fldVisitType;
    }

    public String getFldFollowupDate() {
        return fldFollowupDate;
    }

    public void setFldFollowupDate(String fldFollowupDate) {
        this.fldFollowupDate = fldFollowupDate;
    }

    public String getFldFollowupType() {
        return fldFollowupType;
    }

    public void setFldFollowupType(String fldFollowupType) {
        this.fldFollowupType = fldFollowupType;
    }

    public String getFldOutletType() {
        return fldOutletType;
    }

    public void setFldOutletType(String fldOutletType) {
        this.fldOutletType = fldOutletType;
    }

    public String getFldOutletMobile() {
        return fldOutletMobile;
    }

    public void setFldOutletMobile(String fldOutletMobile) {
        this.fldOutletMobile = fldOutletMobile;
    }

    public String getFldFertilizerLicence() {
        return fldFertilizerLicence;
    }

    public void setFldFertilizerLicence(String fldFertilizerLicence) {
        this.fldFertilizerLicence = fldFertilizerLicence;
    }

    public String getFldFertiLicenseEndDate() {
        return fldFertiLicenseEndDate;
    }

    public void setFldFertiLicenseEndDate(String fldFertiLicenseEndDate) {
        this.fldFertiLicenseEndDate = fldFertiLicenseEndDate;
    }

    public String getFldPesticidesLicence() {
        return fldPesticidesLicence;
    }

    public void setFldPesticidesLicence(String fldPesticidesLicence) {
        this.fldPesticidesLicence = fldPesticidesLicence;
    }

    public String getFldSeedLicence() {
        return fldSeedLicence;
    }

    public void setFldSeedLicence(String fldSeedLicence) {
        this.fldSeedLicence = fldSeedLicence;
    }

    public String getFldCreditLimit() {
        return fldCreditLimit;
    }

    public void setFldCreditLimit(String fldCreditLimit) {
        this.fldCreditLimit = fldCreditLimit;
    }

    public String getFldGstNo() {
        return fldGstNo;
    }

    public void setFldGstNo(String fldGstNo) {
        this.fldGstNo = fldGstNo;
    }

    public String getFldBranchId() {
        return fldBranchId;
    }

    public void setFldBranchId(String fldBranchId) {
        this.fldBranchId = fldBranchId;
    }

    public String getFldOutletperEmail() {
        return fldOutletperEmail;
    }

    public void setFldOutletperEmail(String fldOutletperEmail) {
        this.fldOutletperEmail = fldOutletperEmail;
    }

    public String getFldRemark() {
        return fldRemark;
    }

    public void setFldRemark(String fldRemark) {
        this.fldRemark = fldRemark;
    }

    public String getFldRemarkId() {
        return fldRemarkId;
    }

    public void setFldRemarkId(String fldRemarkId) {
        this.fldRemarkId = fldRemarkId;
    }

    public String getFldLatitude() {
        return fldLatitude;
    }

    public void setFldLatitude(String fldLatitude) {
        this.fldLatitude = fldLatitude;
    }

    public String getFldLongitude() {
        return fldLongitude;
    }

    public void setFldLongitude(String fldLongitude) {
        this.fldLongitude = fldLongitude;
    }

    public String getFldGeoAddress() {
        return fldGeoAddress;
    }

    public void setFldGeoAddress(String fldGeoAddress) {
        this.fldGeoAddress = fldGeoAddress;
    }

    public String getFldOutletState() {
        return fldOutletState;
    }

    public void setFldOutletState(String fldOutletState) {
        this.fldOutletState = fldOutletState;
    }

    public String getFldOutletDistrict() {
        return fldOutletDistrict;
    }

    public void setFldOutletDistrict(String fldOutletDistrict) {
        this.fldOutletDistrict = fldOutletDistrict;
    }

    public String getFldOutletTaluka() {
        return fldOutletTaluka;
    }

    public void setFldOutletTaluka(String fldOutletTaluka) {
        this.fldOutletTaluka = fldOutletTaluka;
    }

    public String getFldOutletCity() {
        return fldOutletCity;
    }

    public void setFldOutletCity(String fldOutletCity) {
        this.fldOutletCity = fldOutletCity;
    }

    public String getFldMobileInfo() {
        return fldMobileInfo;
    }

    public void setFldMobileInfo(String fldMobileInfo) {
        this.fldMobileInfo = fldMobileInfo;
    }

    public String getFldDailyMilkCollection() {
        return fldDailyMilkCollection;
    }

    public void setFldDailyMilkCollection(String fldDailyMilkCollection) {
        this.fldDailyMilkCollection = fldDailyMilkCollection;
    }

    public String getFldFcmId() {
        return fldFcmId;
    }

    public void setFldFcmId(String fldFcmId) {
        this.fldFcmId = fldFcmId;
    }

    public String getFldMobileImei() {
        return fldMobileImei;
    }

    public void setFldMobileImei(String fldMobileImei) {
        this.fldMobileImei = fldMobileImei;
    }

    public String getFldStatus() {
        return fldStatus;
    }

    public void setFldStatus(String fldStatus) {
        this.fldStatus = fldStatus;
    }

    public String getFldRegistrationType() {
        return fldRegistrationType;
    }

    public void setFldRegistrationType(String fldRegistrationType) {
        this.fldRegistrationType = fldRegistrationType;
    }

    public String getFldDealerType() {
        return fldDealerType;
    }

    public void setFldDealerType(String fldDealerType) {
        this.fldDealerType = fldDealerType;
    }

    public String getFldOutletSignature() {
        return fldOutletSignature;
    }

    public void setFldOutletSignature(String fldOutletSignature) {
        this.fldOutletSignature = fldOutletSignature;
    }

    public String getFldCreatedBy() {
        return fldCreatedBy;
    }

    public void setFldCreatedBy(String fldCreatedBy) {
        this.fldCreatedBy = fldCreatedBy;
    }

    public String getFldCreatedDate() {
        return fldCreatedDate;
    }

    public void setFldCreatedDate(String fldCreatedDate) {
        this.fldCreatedDate = fldCreatedDate;
    }

    public String getFldUpdatedBy() {
        return fldUpdatedBy;
    }

    public void setFldUpdatedBy(String fldUpdatedBy) {
        this.fldUpdatedBy = fldUpdatedBy;
    }

    public String getFldUpdatedDate() {
        return fldUpdatedDate;
    }

    public void setFldUpdatedDate(String fldUpdatedDate) {
        this.fldUpdatedDate = fldUpdatedDate;
    }

    public String getFldSystemDate() {
        return fldSystemDate;
    }

    public void setFldSystemDate(String fldSystemDate) {
        this.fldSystemDate = fldSystemDate;
    }

    public String getFldIsdeleted() {
        return fldIsdeleted;
    }

    public void setFldIsdeleted(String fldIsdeleted) {
        this.fldIsdeleted = fldIsdeleted;
    }

    public String getFldDistName() {
        return fldDistName;
    }

    public void setFldDistName(String fldDistName) {
        this.fldDistName = fldDistName;
    }

    public String getFldName() {
        return fldName;
    }

    public void setFldName(String fldName) {
        this.fldName = fldName;
    }

    public String getDefinedRadius() {
        return definedRadius;
    }

    public void setDefinedRadius(String definedRadius) {
        this.definedRadius = definedRadius;
    }

    /**
     * implement parcelable
     */

    protected OutletDetails(Parcel in) {
        // Reads must follow writeToParcel one for one. A Parcel holds the strings in sequence with
        // no keys, so moving, adding or dropping a single line shifts every later value. For
        // example, swapping the reads of fldEmployeeId and fldCode would leave the employee id in
        // fldCode and the code in fldEmployeeId, with no exception raised.
        fldOutletId = in.readString();
        fldBusinessCenterId = in.readString();

        fldEmployeeId = in.readString();
        fldCode = in.readString();
        fldOutletName = in.readString();
        fldOutletPassword = in.readString();


        fldOutletAddress = in.readString();

        fldOutletPerson = in.readString();
        fldOutletperPhone = in.readString();

        // The two Object-typed manager fields are skipped here, matching their absence from
        // writeToParcel. Adding them on only one side would misalign every field that follows.
        fldAdhaarNo = in.readString();

        fldPanNo = in.readString();
        fldDob = in.readString();


        fldAnniversaryDate = in.readString();

        fldCompanyDetails = in.readString();
        fldTurnOver = in.readString();

        fldEstablishedYear = in.readString();


        fldAccountantName = in.readString();
        fldAccountantEmail = in.readString();





        fldFirmType = in.readString();
        fldOutletperMobile = in.readString();


        fldVisitType = in.readString();
        fldFollowupDate = in.readString();

        fldFollowupType = in.readString();
        fldOutletType = in.readString();


        fldOutletMobile = in.readString();
        fldFertilizerLicence = in.readString();


        fldFertiLicenseEndDate = in.readString();
        fldPesticidesLicence = in.readString();


        fldSeedLicence = in.readString();
        fldCreditLimit = in.readString();

        fldGstNo = in.readString();
        fldBranchId = in.readString();



        fldOutletperEmail = in.readString();
        fldRemark = in.readString();


        fldRemarkId = in.readString();
        fldLatitude = in.readString();


        fldLongitude = in.readString();
        fldGeoAddress = in.readString();


        fldOutletState = in.readString();
        fldOutletDistrict = in.readString();


        fldOutletTaluka = in.readString();
        fldOutletCity = in.readString();


        fldMobileInfo = in.readString();
        fldDailyMilkCollection = in.readString();
        fldFcmId = in.readString();
        fldMobileImei = in.readString();
        fldStatus = in.readString();
        fldRegistrationType = in.readString();
        fldDealerType = in.readString();
        fldOutletSignature = in.readString();
        fldCreatedBy = in.readString();
        fldCreatedDate = in.readString();
        fldUpdatedBy = in.readString();
        fldUpdatedDate = in.readString();
        fldSystemDate = in.readString();
        fldIsdeleted = in.readString();
        fldDistName = in.readString();
        fldName = in.readString();
        // The last two reads pair with the last two writes. A new field is easiest to keep aligned
        // by appending it after these on both sides, in the same position.
        definedRadius = in.readString();
        outletDistance = in.readString();
    }

    /**
     * Android locates this static field, which must be named CREATOR, when it unmarshals an
     * OutletDetails from a Parcel, for example through getParcelableExtra on an Intent.
     */
    public static final Creator<OutletDetails> CREATOR = new Creator<OutletDetails>() {
        @Override
        public OutletDetails createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes strings from the parcel's
            // current read position onward.
            return new OutletDetails(in);
        }

        @Override
        public OutletDetails[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills it
            // when reading a typed Parcelable array.
            return new OutletDetails[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because only strings are written and no file descriptors, so the
        // CONTENTS_FILE_DESCRIPTOR flag does not apply.
        return 0;
    }

    /**
     * The flags argument is ignored, so the output is the same whatever flags the caller passes.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is the contract the Parcel constructor depends on; this first string is the
        // first one read back, into fldOutletId.
        parcel.writeString(fldOutletId);
        parcel.writeString(fldBusinessCenterId);
        parcel.writeString(fldEmployeeId);
        parcel.writeString(fldCode);
        parcel.writeString(fldOutletName);
        // Parcel.writeString accepts null and readString then returns null, so unset fields
        // round-trip as null.
        parcel.writeString(fldOutletPassword);
        parcel.writeString(fldOutletAddress);
        parcel.writeString(fldOutletPerson);
        parcel.writeString(fldOutletperPhone);
        // The Object-typed manager fields, declared between fldOutletperPhone and fldAdhaarNo, are
        // not written here, and the reading side skips them as well.
        parcel.writeString(fldAdhaarNo);
        parcel.writeString(fldPanNo);
        parcel.writeString(fldDob);
        parcel.writeString(fldAnniversaryDate);
        parcel.writeString(fldCompanyDetails);
        parcel.writeString(fldTurnOver);
        parcel.writeString(fldEstablishedYear);
        parcel.writeString(fldAccountantName);
        parcel.writeString(fldAccountantEmail);
        parcel.writeString(fldFirmType);
        parcel.writeString(fldOutletperMobile);
        parcel.writeString(fldVisitType);
        parcel.writeString(fldFollowupDate);
        parcel.writeString(fldFollowupType);
        parcel.writeString(fldOutletType);
        parcel.writeString(fldOutletMobile);
        parcel.writeString(fldFertilizerLicence);
        parcel.writeString(fldFertiLicenseEndDate);
        parcel.writeString(fldPesticidesLicence);
        parcel.writeString(fldSeedLicence);
        parcel.writeString(fldCreditLimit);
        parcel.writeString(fldGstNo);
        parcel.writeString(fldBranchId);
        parcel.writeString(fldOutletperEmail);
        parcel.writeString(fldRemark);
        parcel.writeString(fldRemarkId);
        parcel.writeString(fldLatitude);
        parcel.writeString(fldLongitude);
        parcel.writeString(fldGeoAddress);
        parcel.writeString(fldOutletState);
        parcel.writeString(fldOutletDistrict);
        parcel.writeString(fldOutletTaluka);
        parcel.writeString(fldOutletCity);
        parcel.writeString(fldMobileInfo);
        parcel.writeString(fldDailyMilkCollection);
        parcel.writeString(fldFcmId);
        parcel.writeString(fldMobileImei);
        parcel.writeString(fldStatus);
        parcel.writeString(fldRegistrationType);
        parcel.writeString(fldDealerType);
        parcel.writeString(fldOutletSignature);
        parcel.writeString(fldCreatedBy);
        parcel.writeString(fldCreatedDate);
        parcel.writeString(fldUpdatedBy);
        parcel.writeString(fldUpdatedDate);
        parcel.writeString(fldSystemDate);
        parcel.writeString(fldIsdeleted);
        parcel.writeString(fldDistName);
        parcel.writeString(fldName);
        parcel.writeString(definedRadius);
        // The last write is matched by the last read in the constructor, which restores
        // outletDistance.
        parcel.writeString(outletDistance);
    }
}
