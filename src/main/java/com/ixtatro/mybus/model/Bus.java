/*
 * Holds one bus's details in mutable fields and makes it Parcelable, so single buses and lists of
 * them can be put in Intent extras. writeToParcel writes the eleven fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order. routeId and
 * totalSeats can be set and travel through the parcel, but this class has no getters for them.
 */
package com.ixtatro.mybus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bus of a search answer, flattened into a Parcel to travel in Intent extras.
 */
public class Bus implements Parcelable {
    private int busId;
    private String travelName;
    private int routeId;
    private String busType;
    private String busClass;
    private int fare;
    private int totalSeats;
    /**
     * Seats still free; ScreenJobsTest expects BookingActivity's seat counter to stop at this
     * value.
     */
    private int avilableSeats;
    /**
     * Times and the date are kept as the given strings, such as "21:30" and "20-12-2026", and are
     * never parsed here.
     */
    private String departureTime;
    private String journeyTime;
    private String busDate;

    /**
     * Leaves ints at 0 and strings null until the setters fill them, as ScreenJobsTest's bus
     * helper does.
     */
    public Bus(){

    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    protected Bus(Parcel in) {
        // A Parcel holds no field names, so any change in order or in int versus string kind here
        // shifts every later field read.
        busId = in.readInt();
        travelName = in.readString();
        routeId = in.readInt();
        busType = in.readString();
        busClass = in.readString();
        fare = in.readInt();
        totalSeats = in.readInt();
        avilableSeats = in.readInt();
        departureTime = in.readString();
        journeyTime = in.readString();
        busDate = in.readString();
    }

    public int getBusId() {
        return busId;
    }

    public void setBusId(int busId) {
        this.busId = busId;
    }

    public String getTravelName() {
        return travelName;
    }

    public void setTravelName(String travelName) {
        this.travelName = travelName;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getBusClass() {
        return busClass;
    }

    public void setBusClass(String busClass) {
        this.busClass = busClass;
    }

    public int getFare() {
        return fare;
    }

    public void setFare(int fare) {
        this.fare = fare;
    }

    public void setTotalSeats(int totalSeats) {
        this.totalSeats = totalSeats;
    }

    public int getAvilableSeats() {
        return avilableSeats;
    }

    public void setAvilableSeats(int avilableSeats) {
        this.avilableSeats = avilableSeats;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getJourneyTime() {
        return journeyTime;
    }

    public void setJourneyTime(String journeyTime) {
        this.journeyTime = journeyTime;
    }

    public String getBusDate() {
        return busDate;
    }

    public void setBusDate(String busDate) {
        this.busDate = busDate;
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels, for example in
     * getParcelableArrayListExtra; without it a Bus cannot be read back from an Intent.
     */
    public static final Creator<Bus> CREATOR = new Creator<Bus>() {
        @Override
        public Bus createFromParcel(Parcel in) {
            return new Bus(in);
        }

        @Override
        public Bus[] newArray(int size) {
            return new Bus[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The flags argument i is ignored; null strings are allowed, since Parcel.writeString accepts
     * null and readString returns it as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Keep this order in step with the Parcel constructor.
        parcel.writeInt(busId);
        parcel.writeString(travelName);
        parcel.writeInt(routeId);
        parcel.writeString(busType);
        parcel.writeString(busClass);
        parcel.writeInt(fare);
        parcel.writeInt(totalSeats);
        parcel.writeInt(avilableSeats);
        parcel.writeString(departureTime);
        parcel.writeString(journeyTime);
        parcel.writeString(busDate);
    }
}
