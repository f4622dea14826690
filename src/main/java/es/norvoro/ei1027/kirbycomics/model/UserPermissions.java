package es.norvoro.ei1027.kirbycomics.model;

//Aquesta classe l'utilitzarem per a obtenir accessos concrets depenent de qui es l'usuari
public class UserPermissions {
    /**
     * Access levels ordered from least to most; the fields are not final, so they can be
     * reassigned.
     */
    public static int USER = 0;
    public static int SELLER = 1;
    public static int ADMIN = 2;
}
