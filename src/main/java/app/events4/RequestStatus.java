/*
 * Four outcome categories a request can end in.
 */
package app.events4;

public enum RequestStatus {

    SUCCESS,
    SERVER_ERROR,
    NO_CONNECTIVITY,
    UNKNOWN_ERROR
}
