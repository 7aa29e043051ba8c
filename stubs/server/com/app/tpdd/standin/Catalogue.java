// Stand-in server (see StandInServer): the data its answers are computed from.
package com.app.tpdd.standin;

public class Catalogue {
}
