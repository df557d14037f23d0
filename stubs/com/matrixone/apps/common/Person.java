/* Stand-in for ENOVIA's com.matrixone.apps.common.Person: a person of the server, by name. */
package com.matrixone.apps.common;

import com.matrixone.apps.domain.DomainObject;

public class Person extends DomainObject {
    public Person(String name) {
    }
}
