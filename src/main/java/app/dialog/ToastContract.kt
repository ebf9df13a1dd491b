/*
 * Empty interface that ToastDialog implements and its setters return.
 */
package app.dialog

interface ToastContract
