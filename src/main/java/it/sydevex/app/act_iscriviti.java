package it.sydevex.app;

// act_iscriviti is only named as a field type in this code (B4A gives every module a field of each
// module's type); nothing starts it or calls into it, so it stays an empty class.
public class act_iscriviti {
}
