// Stand-in for the B4X DateUtils library code module: this app only declares fields of its type, so it is empty.
package b4a.example;

public class dateutils {
}
