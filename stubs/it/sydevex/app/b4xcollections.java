// Stand-in for the B4XCollections library code module: this app only declares fields of its type, so it is empty.
package it.sydevex.app;

public class b4xcollections {
}
