/*
 * Supplies a UserData implementation chosen by an integer type code.
 */
package net.belbetec.userdata;

public interface UserDataProvider {

    UserData getUserData(int userDataType);
}
