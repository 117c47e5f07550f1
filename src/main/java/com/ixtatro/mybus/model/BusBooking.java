/*
 * Holds one bus booking (passenger and bus ids, seat count, total fare and three text fields) and
 * lets Android pass it between components by flattening it into a Parcel. writeToParcel writes the
 * seven fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. The two methods must change together, or values land in the wrong
 * fields. Getters and setters give mutable access to every field.
 */
package com.ixtatro.mybus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BusBooking implements Parcelable {
    private int passengerId;
    private int busId;
    private int seats;
    private double totalfare;
    private String bookingDate;
    private String travelName;
    private String departureTime;

    /**
     * Leaves the numbers at zero and the strings null until the setters fill them.
     */
    public BusBooking(){

    }

    public BusBooking(int passengerId, int busId, int seats, double totalfare, String bookingDate, String travelName, String departureTime) {
        this.passengerId = passengerId;
        this.busId = busId;
        this.seats = seats;
        this.totalfare = totalfare;
        this.bookingDate = bookingDate;
        this.travelName = travelName;
        this.departureTime = departureTime;
    }

    /**
     * Reads three ints, a double, then three strings, matching writeToParcel exactly. A Parcel
     * carries no field names, so adding or reordering a field on only one side shifts every later
     * value.
     */
    protected BusBooking(Parcel in) {
        passengerId = in.readInt();
        busId = in.readInt();
        seats = in.readInt();
        totalfare = in.readDouble();
        bookingDate = in.readString();
        travelName = in.readString();
        departureTime = in.readString();
    }

    public int getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(int passengerId) {
        this.passengerId = passengerId;
    }

    public int getBusId() {
        return busId;
    }

    public void setBusId(int busId) {
        this.busId = busId;
    }

    public int getSeats() {
        return seats;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public double getTotalfare() {
        return totalfare;
    }

    public void setTotalfare(double totalfare) {
        this.totalfare = totalfare;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getTravelName() {
        return travelName;
    }

    public void setTravelName(String travelName) {
        this.travelName = travelName;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null one prints as 'null'.
        return "BusBooking{" +
                "passengerId=" + passengerId +
                ", busId=" + busId +
                ", seats=" + seats +
                ", totalfare=" + totalfare +
                ", bookingDate='" + bookingDate + '\'' +
                ", travelName='" + travelName + '\'' +
                ", departureTime='" + departureTime + '\'' +
                '}';
    }

    /**
     * The framework finds this static field by name to rebuild bookings. newArray only allocates,
     * so every slot starts null.
     */
    public static final Creator<BusBooking> CREATOR = new Creator<BusBooking>() {
        @Override
        public BusBooking createFromParcel(Parcel in) {
            return new BusBooking(in);
        }

        @Override
        public BusBooking[] newArray(int size) {
            return new BusBooking[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(passengerId);
        parcel.writeInt(busId);
        parcel.writeInt(seats);
        parcel.writeDouble(totalfare);
        parcel.writeString(bookingDate);
        parcel.writeString(travelName);
        parcel.writeString(departureTime);
    }
}
