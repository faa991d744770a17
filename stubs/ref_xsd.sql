-- Stand-in data for the Oracle table REF_XSD, run by H2 at connection (see README): two CROM rows and one of
-- another TYPEXSD. H2 has no XMLTYPE: XSD_DATA is a CLOB, which the stand-in driver returns as XMLType.
CREATE TABLE REF_XSD (NIDETYPFLX INT, NOMELEMENT VARCHAR(30), TYPEXSD VARCHAR(10), NVER INT, XSD_DATA CLOB);
INSERT INTO REF_XSD VALUES (12, 'ADRESSE', 'CROM', 3, '<xs:schema xmlns:xs="http://www.w3.org/2001/XMLSchema">
<xs:element name="ADRESSE"><xs:complexType><xs:sequence>
 <xs:element name="LSTVOIE"><xs:complexType><xs:sequence><xs:element name="VOIE" maxOccurs="unbounded"><xs:complexType>
  <xs:attribute name="LIBVOIE"><xs:simpleType><xs:restriction base="xs:string"/></xs:simpleType></xs:attribute>
 </xs:complexType></xs:element></xs:sequence></xs:complexType></xs:element></xs:sequence>
 <xs:attribute name="NIDEADR"><xs:simpleType><xs:restriction base="xs:long"/></xs:simpleType></xs:attribute>
 <xs:attribute name="CODEPOSTAL"><xs:simpleType><xs:restriction base="xs:string"/></xs:simpleType></xs:attribute>
</xs:complexType></xs:element></xs:schema>');
INSERT INTO REF_XSD VALUES (20, 'CONTRAT', 'CROM', 2, '<xs:schema xmlns:xs="http://www.w3.org/2001/XMLSchema">
<xs:element name="CONTRAT"><xs:complexType>
 <xs:attribute name="NIDECTR"><xs:simpleType><xs:restriction base="xs:int"/></xs:simpleType></xs:attribute>
 <xs:attribute name="DATEEFFET" type="xs:date"/>
</xs:complexType></xs:element></xs:schema>');
INSERT INTO REF_XSD VALUES (30, 'ENVELOPPE', 'FLUX', 1, '<xs:schema xmlns:xs="http://www.w3.org/2001/XMLSchema">
<xs:element name="ENVELOPPE"/></xs:schema>');
